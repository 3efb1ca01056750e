/*
 * Declares the calls screens make on the music service, plus a Stub base class that the service
 * subclasses. The Stub registers itself under its descriptor, so asInterface hands back the very
 * object the service created and calls on it run directly, with no marshalling.
 */
package com.spark.mp3music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The music service's interface, in the shape AIDL gives it. The service runs in the app's own
 * process, so the binder always holds the local interface.
 */
public interface ITimberService extends IInterface {

    abstract class Stub extends Binder implements ITimberService {

        /**
         * Key under which the constructor attaches the Stub and asInterface looks it up, so both
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.spark.mp3music.ITimberService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITimberService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the constructor when obj is a
            // Stub, and the cast yields it directly.
            return (ITimberService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void open(long[] list, int position) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    String getTrackName() throws RemoteException;

    String getArtistName() throws RemoteException;

    int getAudioSessionId() throws RemoteException;
}
