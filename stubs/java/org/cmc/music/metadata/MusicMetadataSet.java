// Stand-in for the org.cmc.music ID3 library, which no registry here serves: the tags read from
// a file.
package org.cmc.music.metadata;

public class MusicMetadataSet {

    private final MusicMetadata mSimplified;

    public MusicMetadataSet(String artist, String album, String songTitle, String track) {
        mSimplified = new MusicMetadata("simplified");
        mSimplified.setArtist(artist);
        mSimplified.setAlbum(album);
        mSimplified.setSongTitle(songTitle);
        mSimplified.setTrackNumber(track);
    }

    public IMusicMetadata getSimplified() {
        return mSimplified;
    }
}
