/*
 * Loads job names and salaries from economy_jobs.json in the loader's config directory into a
 * static table, first writing a three-job default file if none exists. loadConfig refills the
 * table and getSalary reads from it, so any lookup before the first load returns 0. Names are
 * stored lowercased, which makes lookups case-insensitive.
 */
package dorlalor.configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public class JobConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("economy_jobs.json");
    /**
     * Keys are lowercased job names. loadConfig refills this table and getSalary reads it.
     */
    private static final Map<String, Integer> JOBS = new HashMap<>();

    public static void loadConfig() {
        if (Files.notExists(CONFIG_PATH)) {
            createDefaultConfig();
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            Type type = new TypeToken<JobListWrapper>() {}.getType();
            JobListWrapper data = GSON.fromJson(reader, type);
            // The table is cleared only after parsing succeeds, so a read or parse error keeps the
            // jobs that were loaded before.
            JOBS.clear();
            if (data != null && data.jobs != null) {
                for (JobEntry entry : data.jobs) {
                    // Entries without a name are skipped. If two names differ only by case, such
                    // as "Miner" and "miner", the later entry wins.
                    if (entry != null && entry.name != null)
                        JOBS.put(entry.name.toLowerCase(), entry.salary);
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public static Integer getSalary(String jobName) {
        // jobName must not be null. An unknown job yields 0 rather than null.
        return JOBS.getOrDefault(jobName.toLowerCase(), 0);
    }

    private static void createDefaultConfig() {
        JobListWrapper defaultData = new JobListWrapper();
        defaultData.jobs = List.of(
                new JobEntry("farmer", 50),
                new JobEntry("miner", 75),
                new JobEntry("hunter", 60)
        );
        // A write failure is only printed, and the read that follows in loadConfig then fails with
        // an IOException.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(defaultData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class JobListWrapper {
        List<JobEntry> jobs;
    }

    private static class JobEntry {
        String name;
        int salary;

        JobEntry(String name, int salary) {
            this.name = name;
            this.salary = salary;
        }
    }
}
