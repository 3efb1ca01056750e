// Stand-in for the org.cmc.music ID3 library, which no registry here serves: tags to read or
// write.
package org.cmc.music.metadata;

public class MusicMetadata implements IMusicMetadata {

    private String mArtist;
    private String mAlbum;
    private String mSongTitle;
    private String mTrackNumber;

    public MusicMetadata(String name) {
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public String getSongTitle() {
        return mSongTitle;
    }

    public void setSongTitle(String songTitle) {
        mSongTitle = songTitle;
    }

    public String getTrackNumber() {
        return mTrackNumber;
    }

    void setTrackNumber(String trackNumber) {
        mTrackNumber = trackNumber;
    }
}
