package app.sdk.types;

/**
 * A secret text held as chars, as the Validator checks it.
 */
public interface TextInput {
    char[] getValue();
}
