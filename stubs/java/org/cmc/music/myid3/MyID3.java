// Stand-in for the org.cmc.music ID3 library, which no registry here serves: reads and writes
// MP3 tags through mp3agic.
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;

public class MyID3 {

    /**
     * The file's ID3v2 tags, else its ID3v1 tags; null when it has neither.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3 = open(file);
        if (mp3.hasId3v2Tag()) {
            ID3v2 tag = mp3.getId3v2Tag();
            return new MusicMetadataSet(tag.getArtist(), tag.getAlbum(), tag.getTitle(), tag.getTrack());
        }
        if (mp3.hasId3v1Tag()) {
            ID3v1 tag = mp3.getId3v1Tag();
            return new MusicMetadataSet(tag.getArtist(), tag.getAlbum(), tag.getTitle(), tag.getTrack());
        }
        return null;
    }

    /**
     * Writes a copy of src to dst, its tags replaced by meta's artist, album and title.
     */
    public void write(File src, File dst, MusicMetadataSet set, MusicMetadata meta) throws IOException, ID3WriteException {
        Mp3File mp3 = open(src);
        ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
        tag.setArtist(meta.getArtist());
        tag.setAlbum(meta.getAlbum());
        tag.setTitle(meta.getSongTitle());
        mp3.setId3v2Tag(tag);
        try {
            mp3.save(dst.getPath());
        } catch (Exception e) {
            throw new ID3WriteException("Can't write " + dst, e);
        }
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file.getPath());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Not an MP3 file: " + file, e);
        }
    }
}
