package com.ibm.workplace.noteswc.win32;

import com.ibm.workplace.noteswc.NotesBootstrap;

import java.io.File;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.RECT;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.widgets.Control;

/**
 *
 * This class provides support to lookup the registry for the path to the Notes.exe and 
 * to add it to the PATH variable
 */
public class NotesBootstrapWin32 extends NotesBootstrap{

        static final native long addNotesToPath(String path);

        private static final Logger _logger = BootstrapWin32Logger.get();
        private static final String NOTESWC_DLL = "nnoteswc.dll";
        private static final String NOTES_EXECUTABLE = "nlnotes.exe";
        private static String notesRegPath = null;


        static {
                // A load failure is logged and not rethrown, so the class still loads.
                // addNotesToPath then throws UnsatisfiedLinkError when it is first called.
                try{
                        System.loadLibrary("notesbootstrap");
                }catch(UnsatisfiedLinkError ule){
                        // The logger may be null, so every logging call checks it first.
                        if(_logger != null && _logger.isLoggable(Level.SEVERE)){
                                _logger.log(Level.SEVERE, BootstrapWin32Logger.getResourceString("err.missing.library.exception"), ule);
                        }

                }catch(Error error){
                        if(_logger != null && _logger.isLoggable(Level.SEVERE)){
                                _logger.log(Level.SEVERE, BootstrapWin32Logger.getResourceString("err.load.library.exception"), error);
                        }
                }
        }


        /**
         * @see com.ibm.workplace.noteswc.NotesBootstrap#addToPath()
         */
        public long addToPath(String path) {
                return addNotesToPath(path);

        }

        /** Returns path to notes executable from the Registry
         * It uses the value of the lotus.notes.path variable set to the -D argument as a cheaper way to do this
         * If this is not set, it looks up the registry to find out the path.
         * 
         * If they dont exist there, it looks in the Java's library path 
         */
        public String getNotesPath() {
                long[] phSubKey = new long[1] ;
                TCHAR registryPath ;
                String javaLibraryPath ;
                StringTokenizer tokenizer;
                final String LIB_PATH_DELIMITER = "\\";
                // The result is kept in a static field, so once it is non-null every later call
                // returns it without checking the lookup order or the files again.
                if (notesRegPath == null)
                {
                        // check if java has passed in this property
                        notesRegPath = System.getProperty("lotus.notes.path");
                        // An empty or blank property is ignored, and the search goes on to the
                        // registry.
                        if (notesRegPath != null && !notesRegPath.trim().equals(""))              {
                                // If the path doesnt end in a backslash, add one
                                if (!notesRegPath.endsWith(LIB_PATH_DELIMITER)) {
                                        notesRegPath = notesRegPath + LIB_PATH_DELIMITER ;          
                                }
                                // Now check if the path actually has a notes.exe. If not, move ahead.
                                if(new File(notesRegPath + NOTES_EXECUTABLE).exists() && new File(notesRegPath + NOTESWC_DLL).exists()){
                                        TraceMsg("notesRegPath(1): " + notesRegPath);
                                        return notesRegPath;
                                }
                        }else{
                                notesRegPath = null;
                        }
                        registryPath = new TCHAR(0, "SOFTWARE\\Lotus\\Notes", true) ;
                        if (OS.RegOpenKeyEx (OS.HKEY_LOCAL_MACHINE, registryPath, 0, OS.KEY_READ, phSubKey) == 0)   {
                                // The buffer holds 128 characters, and lpcbData goes in as the
                                // buffer size in bytes and comes back as the byte length the registry
                                // wrote.
                                int[] lpcbData = new int[] { 256 };
                                TCHAR lpPath = new TCHAR(0, lpcbData[0] / 2);

                                TCHAR lpValueName;
                                //  get the variable from the registry whose name is  - "Path"
                                lpValueName = new TCHAR(0, "Path", true);
                                if (OS.RegQueryValueEx(phSubKey[0], lpValueName, 0, null, lpPath, lpcbData) == 0) {
                                        notesRegPath = lpPath.toString();
                                        // Windows always puts an extra NULL character at the end when it creates strings in the registry. Careful here.
                                        notesRegPath = notesRegPath.substring(0, (lpcbData[0] - 2)/2);
                                        OS.RegCloseKey(phSubKey[0]);
                                        // Now check if the path actually has a notes.exe. If not, move ahead.
                                        if (!notesRegPath.endsWith(LIB_PATH_DELIMITER)) {
                                                notesRegPath = notesRegPath + LIB_PATH_DELIMITER ;          
                                        }

                                        if(new File(notesRegPath + NOTES_EXECUTABLE).exists() && new File(notesRegPath + NOTESWC_DLL).exists()){
                                                TraceMsg("notesRegPath(2): " + notesRegPath);
                                                return notesRegPath;
                                        }
                                }else{
                                        OS.RegCloseKey(phSubKey[0]);
                                }
                        }
                        // Now check for the Path in the Java Library Path
                        javaLibraryPath = System.getProperty("java.library.path");
                        // Entries are split on the Windows path separator. StringTokenizer skips
                        // empty entries, so a doubled ";;" produces no empty candidate.
                        tokenizer = new StringTokenizer(javaLibraryPath, ";" );
                        while (tokenizer.hasMoreTokens()) {
                                String candidatePath = tokenizer.nextToken();                                

                                // If the path doesnt end in a backslash, add one
                                if (!candidatePath.endsWith(LIB_PATH_DELIMITER)) {
                                        candidatePath = candidatePath + LIB_PATH_DELIMITER ;
                                }
                                // The first library-path folder holding both files wins.
                                if(new File(candidatePath + NOTES_EXECUTABLE).exists() && new File(candidatePath + NOTESWC_DLL).exists()){
                                        notesRegPath = candidatePath;
                                        TraceMsg("notesRegPath(3): " + notesRegPath);
                                        return notesRegPath;
                                }

                        } //end while(tokenizer.hasMoreTokens())


                }
                // This returns the stored value, or null when no source produced one.
                return notesRegPath;
        }          

        /** Set the parent again via SetWindowPos if we get an error 87
         */
        public long setParent(long hwnd, long parent){
                long rc = OS.SetParent(hwnd, parent);
                // If we get an error invalid data (87). Try once more. 
                if(OS.GetLastError() == 87){
                        TraceMsg("Error while setting parent window. Trying to reset");
                        // The window is repositioned before the retry, without activating it.
                        OS.SetWindowPos(hwnd, OS.HWND_BOTTOM, 0, 0, 0, 0, OS.SWP_NOACTIVATE);
                        rc = OS.SetParent(hwnd, parent); // call it again
                }
                return rc;
        }

        /** This function fetches the size of the window handle
         * 
         */
        public Point getWindowSize(long hwnd) {
                RECT rect = new RECT();
                if(OS.GetWindowRect(hwnd, rect)){
                        return new Point(rect.right - rect.left,rect.bottom - rect.top);
                }
                // A failed lookup reports a 0 by 0 size instead of throwing.
                return new Point(0,0);
        }


        /**
         * This method checks if the version of the client is compatible. 
         * A check is performed to see if nnoteswc.dll is present.     
         * @return true if the version is right. False otherwise.
         */
        public boolean isNotesClientSupportedVersion(){
                boolean status = false;
                //check to see if nnoteswc.dll exists in the notes path
                String notesPath = getNotesPath();
                // This relies on getNotesPath, so it reflects the stored path even if the files
                // have changed since.
                if(notesPath != null && new File(notesPath + NOTESWC_DLL).exists()){
                        status = true;
                }
                return status;
        }

        /**
         * This method checks if the Notes client is installed or not
         * @return true if it is installed. False otherwise
         */
        public boolean isNotesClientInstalled(){
                boolean status = false;
                //check to see if nlnotes.exe exists in the notes path
                String notesPath = getNotesPath();
                if(notesPath != null && new File(notesPath + NOTES_EXECUTABLE).exists()){
                        status = true;
                }
                return status;

        }



        /** Trace message if tracing has been set
         * Do nothing otherwise
         */
        private void TraceMsg(String msg){
                if(_logger != null && _logger.isLoggable(Level.FINEST)){
                        _logger.log(Level.FINEST, msg);
                }
        }

        public boolean showWindow(long hwnd, int nCmdShow){
                boolean rc = false;
                switch(nCmdShow){
                        // Only this command is handled. Any other value returns false and leaves
                        // the window unchanged.
                        case SWT.Hide: // hide command
                                rc = OS.ShowWindow(hwnd, OS.SW_HIDE);
                                break;
                }
                return rc;
        }

        public long setFocus(long hwnd){
                return OS.SetFocus(hwnd);
        }

        public boolean canNotesProcessRequest() {
                return true;
        }

        public long getControlHandle(Control control) {
                // A null control maps to handle 0.
                return (control!=null) ? control.handle : 0L;
        }

        public int getOSVersion() {
                return OS.WIN32_VERSION;
        }

}
