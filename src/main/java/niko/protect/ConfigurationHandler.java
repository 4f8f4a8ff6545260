/*
 * Loads protected.yml from the plugin's data folder into a FileConfiguration, with the copy
 * bundled in the jar as defaults, and writes it back on request. saveDefaultBlockedConfig should
 * run before reloadBlockedFile so that a first start has the bundled file on disk. getBlockedFile
 * loads the file lazily, and saveBlockedFile does nothing until something has loaded it.
 */
package niko.protect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationHandler 
{
	private Protect p;
	/**
	 * Null until the first reload; getBlockedFile uses that to trigger loading.
	 */
	private FileConfiguration blocked = null;
    private File blockedFile = null;
    
    public ConfigurationHandler(Protect plugin)
    {
    	this.p = plugin;
    }
    
	public void reloadBlockedFile() 
    {
        if (blockedFile == null) 
        {
        blockedFile = new File(p.getDataFolder(), "protected.yml");
        }
        blocked = YamlConfiguration.loadConfiguration(blockedFile);
     
        InputStream defConfigStream = p.getResource("protected.yml");
        if (defConfigStream != null) 
        {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        // Reads of keys missing from the disk file fall back to the jar copy.
	        blocked.setDefaults(defConfig);
        }
        p.getLogger().info("Loaded blocked items from protected.yml");
    }
    
	public FileConfiguration getBlockedFile() 
    {
        if (blocked == null) {
        	reloadBlockedFile();
        }
        return blocked;
    }
    
	public void saveDefaultBlockedConfig() 
    {
        if (blockedFile == null) 
        {
            blockedFile = new File(p.getDataFolder(), "protected.yml");
        }
        if (!blockedFile.exists()) 
        {            
        	// Passing false never overwrites an existing file, which also backs up the exists
        	// check above.
        	p.saveResource("protected.yml", false);
        }
    }
	
	public void saveBlockedFile() 
    {
        if (blocked == null || blockedFile == null) 
        {
        return;
        }
        try 
        {
            getBlockedFile().save(blockedFile);
        } 
        catch (IOException ex) 
        {
        	p.getLogger().log(Level.SEVERE, "Could not save config to " + blockedFile, ex);
        }
    }
}
