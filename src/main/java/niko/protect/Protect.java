/*
 * Main plugin class. It builds every helper in its field initialisers, then on enable wires the
 * listener and commands, makes sure config.yml, the language file and protected.yml exist, loads
 * them and builds the protection sections. Field order matters because constructors call back into
 * it: ph reads ch's protected.yml while being built, and langh reads the lang setting from the
 * config. The c, cp, f and cl methods turn language keys or raw text into colour-translated chat
 * text, and getAPI hands out the ProtectionHandler.
 */
package niko.protect;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import niko.protect.api.ProtectedConverter;
import niko.protect.does.Sheduler;
import niko.protect.listeners.CommandListener;
import niko.protect.listeners.GlobalListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Protect extends JavaPlugin
{
	//Internal static Strings
	public static final String BukkitV = Bukkit.getServer().getClass().getPackage().getName().substring(Bukkit.getServer().getClass().getPackage().getName().lastIndexOf('.') + 1);
	private final PluginDescriptionFile pdf = this.getDescription();
	//Internal Loggers
	public final Logger plogger = this.getLogger();
	//Classes containing other classes
	public final ProtectedConverter pc = new ProtectedConverter(this);
	//Listeners for Bukkit
	public final CommandListener commandListener = new CommandListener(this);
	public final GlobalListener inventoryListener = new GlobalListener(this);
	//Sheduler for creating a config.yml
	public final Sheduler sheduler = new Sheduler(this);
	//LangPack Handler
	public final LanguageHandler langh = new LanguageHandler(this);
	//Configuration Handler for protected.yml
	public final ConfigurationHandler ch = new ConfigurationHandler(this);
	//Section Handler for Protections
	public final ProtectionHandler ph = new ProtectionHandler(this);
	//Configuration specific variables
	public boolean debug = this.getConfig().getBoolean("debug");
	
	@Override
	public void onEnable() 
	{
		// Checked before anything is registered, so a disabled plugin leaves no listener or
		// commands behind.
		if(!this.getConfig().getBoolean("PluginEnabled"))
		{
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		//Find Bukkit, register Events
		    PluginManager pm = this.getServer().getPluginManager();		    
		    pm.registerEvents(this.inventoryListener, this);
		//SETUP
		    this.getCommand("niprotect").setExecutor(this.commandListener);
		    this.getCommand("np").setExecutor(this.commandListener);
		    this.getCommand("nipro").setExecutor(this.commandListener);
		    // checkConfig must come before reloadConfig so that a config.yml created on first
		    // start is the one that gets read.
		    this.checkConfig();
		    this.reloadConfig();
		    // Each default file is copied out before it is reloaded, and protected.yml is loaded
		    // before initProtectedObjects rebuilds the sections from it.
		    langh.saveDefaultLangConfig();
		    langh.reloadLangFile();
		    ch.saveDefaultBlockedConfig();
		    ch.reloadBlockedFile();
		    ph.initProtectedObjects();
		    
		//Setup finished and enabling
			
		this.plogger.info("###########################");
		this.plogger.info("#   niProtect by PLUGDEV  #");
	    this.plogger.info("#   Loaded version " + pdf.getVersion() + "  #");
	    this.plogger.info("###########################");
	}
	@Override
	public void onDisable() 
	{  
		this.plogger.info("###########################");
		this.plogger.info("#   niProtect by PLUGDEV  #");
		this.plogger.info("#    Goodbye Minecraft!   #");
		this.plogger.info("#     Plugin disabled.    #");
		this.plogger.info("###########################");
	}
	private void checkConfig()
	{
		//Create COnfig if not existing
		try 
		{
			// Creates config.yml only when it is absent; any exception is logged as a stack trace
			// and startup continues.
			if (!new File(this.getDataFolder(), "config.yml").exists()) 
			{
				sheduler.createConfig();			
			}
		} 
		catch (Exception e) 
		{
			this.plogger.warning(Arrays.toString(e.getStackTrace()));
		}
	}
	public String getLang()
	{
		return this.getConfig().getString("lang");
	}
	/**
	 * Looks up a caption and, when the key is missing, logs a warning and substitutes a red
	 * placeholder. It then turns & codes into chat colour codes, so &cHi becomes a red Hi.
	 */
	public String c(String name)
	{
		//Return language Caption
		String caption = langh.getLangFile().getString(name);
		if (caption == null)
		{
			this.getLogger().warning("No such language caption found: " + name);
			caption = "&c[No language caption found]";
		}
		caption = ChatColor.translateAlternateColorCodes('&', caption);
		return caption;
	}
	public String cp(String name)
	{
		//Return language Caption with Prefix
		String caption = langh.getLangFile().getString(name);
		if (caption == null)
		{
			this.getLogger().warning("No such language caption found: " + name);
			caption = "&c[No language caption found]";
		}
		// The prefix is joined on before translation, so & codes in either part are converted.
		caption = ChatColor.translateAlternateColorCodes('&', langh.getLangFile().getString("prefix") +caption);
		return caption;
	}
	public String f(String Message)
	{
		//Format Message
		return ChatColor.translateAlternateColorCodes('&', Message);
	}
	/**
	 * Returns one coloured line per list entry; a missing key, which getStringList gives as an
	 * empty list, yields the red placeholder line.
	 */
	public List<String> cl(String name)
	{
		List<String> captionlist = new ArrayList<>();
		for(String caption : langh.getLangFile().getStringList(name))
		{
			captionlist.add(ChatColor.translateAlternateColorCodes('&', caption));
		}
		if(captionlist.isEmpty())
		{
			this.getLogger().warning("No such language caption found: " + name);
			captionlist.add(ChatColor.translateAlternateColorCodes('&', "&c[No language caption found]"));
		}
		return captionlist;
	}
	public ProtectionHandler getAPI()
	{
		return ph;
	}
	/**
	 * Initialised after pdf because field initialisers run in declaration order.
	 */
	public String PI = this.pdf.getVersion();
}
