package com.game.screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/** Sprites by id: 7 wingmen and their shots, 8 the player's plane, 9 enemies, 29 the sparkle. */
public final class SpriteBank {

    public static Sprite[] sprites = new Sprite[30];

    /** Reads the sprite's line of assets/sprites.txt, once. */
    public static void load(short id) {
        if (sprites[id] != null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(GameData.activity.getAssets().open("sprites.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] field = line.trim().split("\\s+");
                if (field[0].equals(String.valueOf(id))) {
                    sprites[id] = new Sprite(field);
                    return;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalArgumentException("no sprite " + id);
    }
}
