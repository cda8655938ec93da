package com.ibm.workplace.noteswc;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 *
 * The operations a client uses to find and embed the locally installed Notes client.
 */
public abstract class NotesBootstrap{

        /** Puts path on the PATH of this process; returns 0, or the system's error code. */
        public abstract long addToPath(String path);

        /** Returns the folder of the Notes client, ending in a separator. */
        public abstract String getNotesPath();

        /** Makes parent the parent of window hwnd; returns the previous parent, or 0 on failure. */
        public abstract long setParent(long hwnd, long parent);

        /** Returns the width and height of window hwnd. */
        public abstract Point getWindowSize(long hwnd);

        /** Returns true if the Notes client is of a supported version. */
        public abstract boolean isNotesClientSupportedVersion();

        /** Returns true if the Notes client is installed. */
        public abstract boolean isNotesClientInstalled();

        /** Applies the show command nCmdShow to window hwnd; returns true if it was carried out. */
        public abstract boolean showWindow(long hwnd, int nCmdShow);

        /** Gives the focus to window hwnd; returns the window that had it. */
        public abstract long setFocus(long hwnd);

        /** Returns true if the Notes client can process a request. */
        public abstract boolean canNotesProcessRequest();

        /** Returns the window handle of control, or 0 for none. */
        public abstract long getControlHandle(Control control);

        /** Returns the version of the operating system. */
        public abstract int getOSVersion();

}
