// Stand-in for Mojang's brigadier (not the real library): the completion texts a suggestion provider offers.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) {
        this.texts = List.copyOf(texts);
    }
}
