// Stand-in for the separate CreateConfig.jar tool that LanbeRel runs with +C.
// "-S{string}" sets the config file suffix; every other argument is a file in
// LanbeRel's output format. For each file F it writes F + suffix holding the
// sorted distinct sensors (third field) and activities (sixth field).

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.TreeSet;

public class CreateConfig
{
    public static void main(String[] args) throws Exception
    {
        String suffix = "";
        ArrayList<String> files = new ArrayList<>();
        for (String arg : args)
        {
            if(arg.startsWith("-S"))
                suffix = arg.substring(2);
            else
                files.add(arg);
        }

        for (String file : files)
        {
            TreeSet<String> sensors = new TreeSet<>();
            TreeSet<String> activities = new TreeSet<>();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = null;
            while((line = br.readLine()) != null)
            {
                String[] fields = line.split(" ");
                sensors.add(fields[2]);
                activities.add(fields[5]);
            }
            br.close();

            BufferedWriter bw = new BufferedWriter(new FileWriter(file + suffix));
            bw.append("sensors " + String.join(" ", sensors) + "\n");
            bw.append("activities " + String.join(" ", activities) + "\n");
            bw.close();
        }
    }
}
