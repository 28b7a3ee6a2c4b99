// Stand-in for Minecraft's command dispatcher: logs and keeps each command run, in order, with its permission level.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {

    private static final Logger LOGGER = LogManager.getLogger();

    public record Run(String command, int permission) {

        @Override
        public String toString() {
            return "/" + command + " (permission " + permission + ")";
        }
    }

    public final List<Run> ran = new ArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        Run run = new Run(command, source.permission());
        LOGGER.info("{}", run);
        ran.add(run);
        return 1;
    }
}
