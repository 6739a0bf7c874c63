/*
 * Builds a set of static strings when the class is first loaded, combining per-character numbers
 * with key strings through XOR, then uses them to look for a named file in each directory of a
 * delimited path list. The static block depends on its order: keyMaterialD feeds fileName,
 * keyMaterialC feeds pathDelimiter, and keyMaterialA with keyMaterialB feed searchPathList. Length
 * lookups, character lookups and string building go through OpcodeDispatcher with numeric
 * selectors. Loading the class can end the process, because the initializer calls System.exit when
 * one dispatcher check returns true.
 */
package app.ast.sdkbridge;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Decodes the obfuscated strings used by {@link #findConfigFile()} when the class is loaded.
 */
public final class ConfigStrings {

    /**
     * Intermediate keys decoded first; later steps of the static block read them, so they must be
     * set before fileName, pathDelimiter and searchPathList.
     */
    public static String keyMaterialA;
    public static String keyMaterialB;
    public static String keyMaterialC;
    public static String keyMaterialD;

    /**
     * Name that findConfigFile appends to each directory it tries.
     */
    public static String fileName;
    /**
     * Delimiter given to StringTokenizer to split the path list.
     */
    public static String pathDelimiter;
    public static String searchPathList;

    static {
        float[] vectorA = new float[] { 74.4093F, 75.27546F, 99.43941F, 17.62165F, 13.003029F,
                55.93529F, 61.441143F, 58.726933F, 79.067726F, 11.524342F };
        String keyA = "\uffb7\uffb6\"'s\uffcaDB\u0755\ufff6";
        String decodedA = new String();
        // Each pass takes the float at position i, drops its fraction through the int cast, XORs
        // it with the key character the dispatcher returns for i, and appends the result; because
        // the bound also comes from the dispatcher, vectorA needs an entry for every pass.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeTokenizer(new Object[] { keyA }, 9); i++) {
            int value = (int) vectorA[i];
            StringBuilder builder = StringBuilders.builderOf(decodedA,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeTokenizer(new Object[] { keyA, i }, 10)).charValue()));
            decodedA = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { builder }, 11);
        }
        keyMaterialA = decodedA;

        float[] vectorB = new float[] { 96.38768F, 14.761426F, 13.911742F, 46.424255F };
        String decodedB = new String();
        // Same per-character XOR as above, with the key written inline and its own selectors.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeTokenizer(new Object[] { "\uffcd\uffb2\u0018P" }, 12); i++) {
            int value = (int) vectorB[i];
            StringBuilder builder = StringBuilders.builderOf(decodedB,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeTokenizer(new Object[] { "\uffcd\uffb2\u0018P", i }, 13)).charValue()));
            decodedB = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { builder }, 14);
        }
        keyMaterialB = decodedB;

        float[] vectorC = new float[] { 23.601482F };
        String keyC = "<";
        String decodedC = new String();
        // One-entry vector; the same XOR step produces keyMaterialC.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeTokenizer(new Object[] { keyC }, 15); i++) {
            int value = (int) vectorC[i];
            StringBuilder builder = StringBuilders.builderOf(decodedC,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeTokenizer(new Object[] { keyC, i }, 16)).charValue()));
            decodedC = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { builder }, 17);
        }
        keyMaterialC = decodedC;

        float[] vectorD = new float[] { 89.74685F, 47.569546F, 21.306158F, 1.4983106F };
        String decodedD = new String();
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeTokenizer(new Object[] { "q\uffd2\u0181\ufffc" }, 18); i++) {
            int value = (int) vectorD[i];
            StringBuilder builder = StringBuilders.builderOf(decodedD,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeTokenizer(new Object[] { "q\uffd2\u0181\ufffc", i }, 19)).charValue()));
            decodedD = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { builder }, 20);
        }
        keyMaterialD = decodedD;

        float[] shortVector = new float[] { 7.8732777F, 81.55844F };
        String shortKey = new String();
        // Unlike the other loops, this one uses a fixed count of two and reads the key with charAt
        // directly.
        for (int i = 0; i < 2; i++) {
            int value = (int) shortVector[i];
            StringBuilder builder = StringBuilders.builderOf(shortKey, (char) (value ^ "^\uffd5".charAt(i)));
            shortKey = builder.toString();
        }

        // Each character is shifted by (2 << position) before it is combined with keyMaterialD
        String decodedName = new String();
        // The added amount grows with position: position 0 adds 2, position 1 adds 4, position 2
        // adds 8; the sum is then XORed with keyMaterialD's character at the same index.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeStringBuilder(new Object[] { shortKey }, 24); i++) {
            int value = ((Character) OpcodeDispatcher.invokeStringBuilder(new Object[] { shortKey, i }, 25)).charValue() + (2 << i);
            StringBuilder builder = StringBuilders.builderOf(decodedName,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeStringBuilder(new Object[] { keyMaterialD, i }, 26)).charValue()));
            decodedName = (String) OpcodeDispatcher.invokeStringBuilder(new Object[] { builder }, 27);
        }
        fileName = decodedName;

        float[] delimiterVector = new float[] { 17.958025F };
        String decodedDelimiter = new String();
        // The loop bound comes from keyMaterialC, so that key must already be decoded here; the
        // single float supplies the value XORed with its character.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeStringBuilder(new Object[] { keyMaterialC }, 28); i++) {
            int value = (int) delimiterVector[i];
            StringBuilder builder = StringBuilders.builderOf(decodedDelimiter,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeStringBuilder(new Object[] { keyMaterialC, i }, 29)).charValue()));
            decodedDelimiter = (String) OpcodeDispatcher.invokeStringBuilder(new Object[] { builder }, 30);
        }
        pathDelimiter = decodedDelimiter;

        String decodedList = new String();
        // XORs keyMaterialB with keyMaterialA character by character at the same index, reading
        // the char directly instead of from a float table, so both keys must be in place first.
        for (int i = 0; i < (Integer) OpcodeDispatcher.invokeDebugState(new Object[] { keyMaterialB }, 31); i++) {
            char value = (Character) OpcodeDispatcher.invokeDebugState(new Object[] { keyMaterialB, i }, 32);
            StringBuilder builder = StringBuilders.builderOf(decodedList,
                    (char) (value ^ ((Character) OpcodeDispatcher.invokeDebugState(new Object[] { keyMaterialA, i }, 33)).charValue()));
            decodedList = (String) OpcodeDispatcher.invokeDebugState(new Object[] { builder }, 34);
        }
        searchPathList = decodedList;

        // Runs after every field is assigned; when the check returns true, the process exits with
        // status -1 during class loading.
        if ((Boolean) OpcodeDispatcher.invokeDebugState(new Object[0], 35)) {
            System.exit(-1);
        }
    }

    /**
     * Walks the directories of the search path and checks each one for {@link #fileName}.
     */
    public static boolean findConfigFile() {
        // A true result from selector 2 leads to a call with argument -1 before the search starts.
        if ((Boolean) OpcodeDispatcher.invokeTokenizer(new Object[0], 2)) {
            OpcodeDispatcher.invokeTokenizer(new Object[] { -1 }, 3);
        }
        // The list to search comes from the dispatcher given searchPathList, and it is then split
        // on pathDelimiter.
        String pathList = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { searchPathList }, 4);
        StringTokenizer tokenizer = new StringTokenizer(pathList, pathDelimiter);
        File file;
        do {
            // Running out of tokens without a match ends the search with false.
            if (!(Boolean) OpcodeDispatcher.invokeTokenizer(new Object[] { tokenizer }, 5)) {
                return false;
            }
            // Candidate path is the next token, the platform separator and fileName, so a token
            // "d" gives "d/" followed by fileName where the separator is a slash.
            StringBuilder filePath = new StringBuilder()
                    .append((String) OpcodeDispatcher.invokeTokenizer(new Object[] { tokenizer }, 6))
                    .append(File.separator)
                    .append(fileName);
            String path = (String) OpcodeDispatcher.invokeTokenizer(new Object[] { filePath }, 7);
            file = new File(path);
        } while (!(Boolean) OpcodeDispatcher.invokeTokenizer(new Object[] { file }, 8));
        return true;
    }
}
