// Stand-in for the org.cmc.music ID3 library, which no registry here serves: a failed tag write.
package org.cmc.music.common;

public class ID3WriteException extends Exception {

    public ID3WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
