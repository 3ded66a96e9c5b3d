/*
 * Defines a NeoForge config spec for paydays: the tick interval between them, plus interest
 * settings made of an on/off switch, a percentage, a minimum balance and a maximum. The static
 * initializer groups these into an "interval" section and an "interest" section, popping each
 * before pushing the next, and builds SPEC last.
 */
package dorlalor.configuration;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PayDayConfigConfiguration {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;


    static {

        BUILDER.push("interval");
        // The interval is held as a Double rather than an integer tick count, defaulting to 24000.
        PAYDAY_TICKS = BUILDER
                .comment("How many ticks between each payday")
                .define("PayDay Ticks", 24000D);

        BUILDER.pop();

        BUILDER.push("interest");

        INTEREST = BUILDER.define("Interest", true);


        INTERESTPER = BUILDER
                .comment("The interest percentage that the player will get on a payday")
                .define("Interest Percentage", 2.0D);


        INTERESTMIN = BUILDER
                .comment("The minimum required balance for interest")
                .define("Interest Minimum Balance", 500D);

        INTERESTMAX = BUILDER
                .define("Interest Maximum", 500_000D);

        BUILDER.pop();
        // SPEC is built only after both sections are popped.
        SPEC = BUILDER.build();
    }

    public static final ModConfigSpec.ConfigValue<Double> PAYDAY_TICKS;

    public static final ModConfigSpec.ConfigValue<Boolean> INTEREST;

    public static final ModConfigSpec.ConfigValue<Double> INTERESTPER;
    public static final ModConfigSpec.ConfigValue<Double> INTERESTMIN;

    public static final ModConfigSpec.ConfigValue<Double> INTERESTMAX;

}
