// Stand-in for the vendor loader's first stage (com.selrira.androidloader, not served by any
// registry). SentryOptionsConfig only holds one; no member of it is called.
package com.selrira.androidloader;

public class StageOne {
}
