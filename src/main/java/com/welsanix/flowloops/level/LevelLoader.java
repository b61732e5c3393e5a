/*
 * Loads one level of a pack by scanning the pack's text file line by line and parsing the matching
 * line as a JSON Level. load resolves the file from the pack name, readLine picks the line, and
 * libGDX Json maps it onto Level's fields.
 */
package com.welsanix.flowloops.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {
    private final Json json = new Json();

    public Level load(LevelPack levelPack, int level) {
        FileHandle fileHandle = getFileHandle(levelPack);
        String levelAsJson = readLine(fileHandle, level);
        return json.fromJson(Level.class, levelAsJson);
    }

    /**
     * Level numbers are 1-based, so level 1 returns the first line. A level of zero or below, or
     * one past the last line, reads to the end and returns null.
     */
    private String readLine(FileHandle fileHandle, int level) {
        BufferedReader reader = fileHandle.reader(1024);
        int lineNumber = 0;
        while (true) {
            lineNumber++;
            System.out.println(lineNumber);
            try {
                String line = reader.readLine();
                if (line == null) {
                    // reached end of file
                    StreamUtils.closeQuietly(reader);
                    return null;
                }
                if (lineNumber == level) {
                    StreamUtils.closeQuietly(reader);
                    return line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private FileHandle getFileHandle(LevelPack levelPack) {
        // For the pack named "5x5-easy" this resolves the internal asset "levels/5x5-easy.dat".
        final String path = "levels/" + levelPack.getName() + ".dat";
        return Gdx.files.internal(path);
    }
}
