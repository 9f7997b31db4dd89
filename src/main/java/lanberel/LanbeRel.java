/*
 * Reads each input text file line by line, drops lines matching sensor substrings or chosen event
 * kinds, rewrites the kept lines into a fixed field layout, and writes them to a sibling file
 * named by adding a suffix. Arguments are parsed first into flags, then every input file is
 * filtered with the same flags, and the collected output names can be passed to an external jar at
 * the end.
 */
package lanberel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LanbeRel
{
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        // Execution does not stop after the usage text; with no arguments the loops below have
        // nothing to process.
        if (args.length == 0)
        {
            System.out.println("How to use: \n -{string}\tfilter out lines "
                            + "containing string\n"
                            + "+M\t\tfilter out camera motion data\n"
                            + "+PP\t\tfilter exact pose position\n"
                            + "+P\t\tfilter all pose data\n"
                            + "+L\t\tfilter labels\n"
                            + "+O\t\tremove other_activity\n"
                            + "+C\t\tcreate a config file (requires "
                            + "createconfig.jar\n"
                            + "+S{string}\tset new file suffix");
        }                

        try
        {
            ArrayList<String> inputFiles = new ArrayList<>();
            ArrayList<String> sensors = new ArrayList<>();
            boolean noPoses = false;
            boolean noLabels = false;
            boolean noOther = false;
            boolean config = false;            
            // Inverted sense: true keeps camera lines, and +M sets it false to drop them.
            boolean cameramotion = true;
            boolean filterposition = false;
            
            // Appended straight to the file name with no separator, so "data.txt" is written to
            // "data.txtre".
            String suffix = "re";
            String outputString = "";
            // Anything not starting with "-" and not a known "+" option is taken as an input file
            // name.
            for (String arg : args)
            {
                if(arg.charAt(0) == '-')
                    sensors.add(arg.substring(1));                
                else if(arg.equals("+M"))
                    cameramotion = false;
                else if(arg.equals("+P"))
                    noPoses = true;
                else if(arg.equals("+L"))
                    noLabels = true;
                else if(arg.equals("+O"))
                    noOther = true;  
                else if(arg.equals("+C"))
                    config = true; 
                else if(arg.equals("+PP"))
                    filterposition = true; 
                else if(arg.startsWith("+S"))
                    suffix = arg.substring(2);
                    
                else
                    inputFiles.add(arg);                             
            }            
            
            for (String file : inputFiles)
            {
                // Collects the output names, space separated with a trailing space, for the config
                // command.
                outputString += file + suffix + " ";
                // FileWriter truncates any existing output file; both streams close when the block
                // ends.
                try (BufferedReader br = new BufferedReader(new FileReader(file));
                        BufferedWriter bw = new BufferedWriter(new FileWriter(file + suffix)))
                {
                
                    String line = null;
                
                    while((line = br.readLine()) != null)
                    {                    
                        boolean include = true;

                        for (String sensor : sensors)                    
                            if(line.contains(sensor))                        
                                include = false;                            
                    
                        // With +P only lines containing "ON" or "OFF" survive.
                        if(noPoses && !line.contains("ON") && !line.contains("OFF"))                    
                            include = false;  
                                        
                        // matches() needs the whole line to fit, so "Camera" must have at least
                        // one character before it and some text after ON/OFF.
                        if(!cameramotion && line.matches(".+Camera.+(ON|OFF).+"))
                            include = false;                           
                    
                        if(noOther && line.contains("Other_Activity"))                    
                            include = false;                        

                        // Splits on single spaces, so consecutive spaces produce empty fields that
                        // still count toward the length check.
                        String[] fields = line.split(" ");
                        if(include && fields.length >= (noLabels ? 5 : 6))
                        {
                            // the fourth field is replaced by a copy of the third
                            fields[3] = fields[2];
                            // Lines with fewer than five space-separated fields, or six unless +L
                            // is given, are left out. Fields after the sixth are dropped. With +L the
                            // label becomes Other_Activity.
                            String newLine = fields[0] + " " + fields[1] + " " + fields[2] +  " " + fields[3] + " " + fields[4] + (!noLabels ? " " + fields[5] : " Other_Activity") + "\n";
                            // Lazily cuts each "Camera..." token at its first whitespace, e.g.
                            // "CameraHead ON" becomes "Camera ON"; the trailing newline counts as
                            // whitespace for the last field.
                            if(filterposition)                        
                                newLine = newLine.replaceAll("Camera.*?\\s", "Camera ");                                                
                        
                            bw.append(newLine);
                        }                     
                    }
                                
                }
            }
            // Runs only after every file has been written; the process is started but not waited
            // for.
            if(config)
                Runtime.getRuntime().exec("java -jar CreateConfig.jar -Sw0 " + outputString);
      
            
        } catch (Exception ex)
        {
            // Any exception, such as a missing input file, ends the whole run; outputs already
            // written for earlier files remain.
            ex.printStackTrace();
            Logger.getLogger(LanbeRel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
}
