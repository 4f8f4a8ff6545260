/*
 * Copies the bundled config.yml resource into the plugin's data folder and appends timestamped
 * lines to ProtectedItems.log there. Both methods reach the data folder and logger through the
 * static plugin reference that the constructor sets, so an instance must be built before either is
 * called.
 */
package niko.protect.does;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import niko.protect.Protect;

public class Sheduler {
	
	/**
	 * Static, so every instance shares it and the most recently constructed plugin wins.
	 */
	static Protect p;
	private Class<?> resourceClass = Sheduler.class;
	
	public Sheduler(Protect plugin) {
		p = plugin;
	}
	
	  public void createConfig() {
		    InputStream istr = null;
		    OutputStream ostr = null;
		    try {
		      istr = this.resourceClass.getResourceAsStream("/config.yml");
		      if (istr != null) {
		        (new File(p.getDataFolder().getAbsolutePath())).mkdirs();
		        // Opened without append, so an existing config.yml is replaced by the resource's
		        // content.
		        ostr = new FileOutputStream(new File(p.getDataFolder(), "config.yml"));
		        byte[] buffer = new byte[78];
		        int length = 0;
		        // read returns -1 at end of stream, which ends the loop; the bytes are copied in
		        // chunks of the buffer size.
		        for (length = istr.read(buffer); length > 0; 
		          length = istr.read(buffer))
		          ostr.write(buffer, 0, length); 
		      } else {
		        p.plogger.warning("niProtect FAILED TO CREATE PLUGIN CONFIG! [No source config in the plugin jar]");
		      } 
		    } catch (IOException ex) {
		      p.plogger.warning("niProtect FAILED TO CREATE PLUGIN CONFIG! [IOException1]");
		    } finally {
		      try {
		        if (istr != null)
		          istr.close(); 
		      } catch (IOException ex) {
		        p.plogger.warning("niProtect FAILED TO CREATE PLUGIN CONFIG! [IOException2]");
		      } 
		      // Closed in its own try so that a failure closing the input still lets the output
		      // close.
		      try {
		        if (ostr != null)
		          ostr.close(); 
		      } catch (IOException ex) {
		        p.plogger.warning("niProtect FAILED TO CREATE PLUGIN CONFIG! [IOException3]");
		      } 
		    } 
		  }
	  public void Log(String message) {
		  try {
			  File logFile = new File(p.getDataFolder(),"ProtectedItems.log");
		      if (!logFile.exists()) {
		    	  logFile.createNewFile();
		      }
		      // Append mode, so each call adds one line after the existing content instead of
		      // overwriting.
		      FileWriter fileWriter = new FileWriter(logFile, true);
			  // A 12-hour clock with an AM/PM marker and no year, formatted in the default locale.
			  DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, hh:mm aaa");
			  Calendar cal = Calendar.getInstance();
			  String sDate = dateFormat.format(cal.getTime());
			      try (BufferedWriter out = new BufferedWriter(fileWriter)) {
			      String date = "["+sDate+"] ";
			      out.write(date+message);
			      out.newLine();
			      }
			      } catch (Exception e) {
			        e.printStackTrace();
			      }
			    }
}
