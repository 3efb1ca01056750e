// Stand-in for the org.cmc.music ID3 library, which no registry here serves: a track's tags.
package org.cmc.music.metadata;

public interface IMusicMetadata {

    String getArtist();

    String getAlbum();

    String getSongTitle();

    String getTrackNumber();
}
