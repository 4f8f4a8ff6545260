/*
 * Manages the language file lang/<name>.yml in the data folder, using the same load, default and
 * save cycle as protected.yml but with a path that depends on the chosen language. The name comes
 * from the plugin's lang setting at construction. setLang changes the name and drops the cached
 * path, and the next reloadLangFile builds the new path and reads it. Protect's caption methods
 * read from the loaded configuration.
 */
package niko.protect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageHandler
{
	private Protect p;
	private String langname = "en";
	private FileConfiguration lang = null;
    private File langFile = null;
    
    public LanguageHandler(Protect plugin)
    {
    	this.p = plugin;
    	// Runs during Protect's field initialisation, so the name reflects the config as read at
    	// that moment.
    	this.langname = p.getLang();
    }
    
	public void reloadLangFile() 
    {
        if (langFile == null) 
        {
        langFile = new File(p.getDataFolder(), "lang/" + langname + ".yml");
        }
        
        lang = YamlConfiguration.loadConfiguration(langFile);
     
        // Look for defaults in the jar
        InputStream defConfigStream = p.getResource("lang/" + langname + ".yml");
        if (defConfigStream != null) 
        {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        lang.setDefaults(defConfig);
        }
        // LanguageName is read through the defaults too, so the jar copy can supply it.
        p.getLogger().info("Loaded Language File: " + lang.getString("LanguageName") + " (" + langname + ")");
    }
    
	public FileConfiguration getLangFile() 
    {
        if (lang == null) {
        	reloadLangFile();
        }
        return lang;
    }
    
	public void saveDefaultLangConfig() 
    {
        if (langFile == null) 
        {
            langFile = new File(p.getDataFolder(), "lang/" + langname + ".yml");
        }
        if (!langFile.exists()) 
        {            
        	p.saveResource("lang/" + langname + ".yml", false);
        }
    }
	
	public void saveLangFile() 
    {
        if (lang == null || langFile == null) 
        {
        return;
        }
        try 
        {
            getLangFile().save(langFile);
        } 
        catch (IOException ex) 
        {
        	p.getLogger().log(Level.SEVERE, "Could not save config to " + langFile, ex);
        }
    }
    
    public void setLang(String lang) 
    {
    	// Only the path is cleared; lang keeps the old file until reloadLangFile runs, so
    	// getLangFile returns the previous language until then.
    	this.langFile = null;
    	this.langname = lang;
    }
	
}
