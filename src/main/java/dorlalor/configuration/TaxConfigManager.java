/*
 * Holds tax settings read from config/economy_taxes.json, a path resolved against the working
 * directory: fixed named payments, a switch for brackets, and income brackets. load must run
 * first. It writes a default file when the file is missing and falls back to an empty
 * configuration on any failure. The getters and calculateTax then read the static config that load
 * leaves behind.
 */
package dorlalor.configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaxConfigManager {
    private static final Path CONFIG_PATH = Path.of("config", "economy_taxes.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class FixedPayment {
        public String name;
        public int amount;
    }

    public static class TaxBracket {
        /**
         * A max of -1 marks a bracket with no upper limit. rate is a whole percentage.
         */
        public int min, max, rate;
    }

    public static class TaxConfig {
        public List<FixedPayment> fixed = new ArrayList<>();
        public boolean useTaxBrackets = true;
        public List<TaxBracket> brackets = new ArrayList<>();
    }

    /**
     * This is null until load runs, so the getters and calculateTax throw if they are called
     * earlier.
     */
    private static TaxConfig config;

    public static void load() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                generateDefault();
            }

            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                Type type = new TypeToken<TaxConfig>(){}.getType();
                config = GSON.fromJson(reader, type);
            }
            if (config == null)
                config = new TaxConfig(); // an empty file

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback has brackets switched on but holds no brackets, so calculateTax returns
            // 0 for every income.
            config = new TaxConfig(); // fallback
        }
    }

    private static void generateDefault() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
        } catch (IOException e) {
            e.printStackTrace();
        }

        TaxConfig defaultConfig = new TaxConfig();

        // Amounts may be negative, as two of the defaults show; this class only stores them.
        FixedPayment f1 = new FixedPayment(); f1.name = "Health Insurance"; f1.amount = -50;
        FixedPayment f2 = new FixedPayment(); f2.name = "Universal Bonus"; f2.amount = 100;
        FixedPayment f3 = new FixedPayment(); f3.name = "Guild Tax"; f3.amount = -30;
        defaultConfig.fixed.addAll(Arrays.asList(f1, f2, f3));

        TaxBracket b1 = new TaxBracket(); b1.min = 0; b1.max = 4999; b1.rate = 0;
        TaxBracket b2 = new TaxBracket(); b2.min = 5000; b2.max = 10000; b2.rate = 10;
        TaxBracket b3 = new TaxBracket(); b3.min = 10001; b3.max = -1; b3.rate = 20;
        defaultConfig.brackets.addAll(Arrays.asList(b1, b2, b3));

        defaultConfig.useTaxBrackets = true;

        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(defaultConfig, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<FixedPayment> getFixedPayments() {
        return config.fixed;
    }

    public static boolean useTaxBrackets() {
        return config.useTaxBrackets;
    }

    /**
     * Brackets are checked in list order and the first match decides, so with overlapping brackets
     * the order matters. With the defaults, 7000 falls in 5000–10000 at 10% and yields 700, and
     * 5005 yields 500 because integer division truncates. Income that matches no bracket, such as
     * a negative value, is taxed 0. The whole income is taxed at a single rate, and the product is
     * computed in int before the division.
     */
    public static int calculateTax(int totalIncome) {
        if (!config.useTaxBrackets) return 0;
        for (TaxBracket bracket : config.brackets) {
            boolean matches = totalIncome >= bracket.min &&
                    (bracket.max == -1 || totalIncome <= bracket.max);
            if (matches) {
                return (totalIncome * bracket.rate) / 100;
            }
        }
        return 0;
    }
}
