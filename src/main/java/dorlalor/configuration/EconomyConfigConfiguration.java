/*
 * Defines a NeoForge config spec holding four string settings, one city name for each coloured
 * identity card, each defaulting to a colour-named city. The static initializer defines all four
 * inside one section and then builds SPEC.
 */
package dorlalor.configuration;

import net.neoforged.neoforge.common.ModConfigSpec;

public class EconomyConfigConfiguration {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;


    static {

        BUILDER.push("Identity cards");


        ID1 = BUILDER
                .define("blue ID city name", "Blue city");

        ID2 = BUILDER
                .define("purple ID city name", "Purple city");

        ID3 = BUILDER
                .define("red ID city name", "Red city");

        ID4 = BUILDER
                .define("green ID city name", "Green city");

        // The section is popped before build so every push is matched and the spec comes out
        // complete.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

     public static final ModConfigSpec.ConfigValue<String> ID1;

    public static final ModConfigSpec.ConfigValue<String> ID2;

    public static final ModConfigSpec.ConfigValue<String> ID3;
    public static final ModConfigSpec.ConfigValue<String> ID4;

}
