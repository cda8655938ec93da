package com.ibm.workplace.noteswc.example;

import com.ibm.workplace.noteswc.NotesBootstrap;
import com.ibm.workplace.noteswc.win32.NotesBootstrapWin32;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Control;

/**
 *
 * The calling client's part, against the stand-in for Windows in stubs/.
 */
public class NotesBootstrapExample{

        /** Registers a Notes folder and two windows, then prints what each operation returns.
         */
        public static void main(String[] args) throws Exception{
                // Only the temporary directory is created; Notes is just text that the file names
                // below build on.
                String folder = Files.createTempDirectory("notes") + File.separator + "Notes";
                // The bootstrap joins the folder and the file with a backslash, as on Windows.
                new File(folder + "\\nlnotes.exe").createNewFile();
                new File(folder + "\\nnoteswc.dll").createNewFile();
                OS.REGISTRY.put("SOFTWARE\\Lotus\\Notes", Map.of("Path", folder));
                OS.WINDOWS.put(1L, new OS.Window(0, 800, 600));
                // Window 2 starts with parent 0, so the reparent line is expected to show 0, the
                // parent it had before.
                OS.WINDOWS.put(2L, new OS.Window(0, 400, 300));

                NotesBootstrap bootstrap = new NotesBootstrapWin32();
                String notesPath = bootstrap.getNotesPath();
                System.out.println("folder: " + notesPath);
                System.out.println("installed: " + bootstrap.isNotesClientInstalled());
                System.out.println("supported version: " + bootstrap.isNotesClientSupportedVersion());
                System.out.println("added to PATH: " + bootstrap.addToPath(notesPath));
                System.out.println("reparent: " + bootstrap.setParent(2, bootstrap.getControlHandle(new Control(1))));
                System.out.println("size: " + bootstrap.getWindowSize(2));
                System.out.println("hide: " + bootstrap.showWindow(2, SWT.Hide));
                System.out.println("focus: " + bootstrap.setFocus(2));
                // In hex the major version sits above the low 16 bits that hold the minor, so
                // os.version 10.0 shows as a0000.
                System.out.println("OS version: " + Integer.toHexString(bootstrap.getOSVersion()));
                System.out.println("can process a request: " + bootstrap.canNotesProcessRequest());
        }

}
