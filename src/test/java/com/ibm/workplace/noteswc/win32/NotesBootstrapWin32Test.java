package com.ibm.workplace.noteswc.win32;

import static org.junit.Assert.*;

import com.ibm.workplace.noteswc.NotesBootstrap;
import com.ibm.workplace.noteswc.example.NotesBootstrapExample;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Control;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NotesBootstrapWin32Test {

        private static final String LIBRARY_PATH = System.getProperty("java.library.path");

        @Rule
        public TemporaryFolder temp = new TemporaryFolder();

        private final NotesBootstrap bootstrap = new NotesBootstrapWin32();

        @Before
        public void reset() throws Exception {
                // The found folder lives in a private static field that outlives each test
                // instance, so it is cleared by reflection; otherwise a folder kept by one test
                // would answer getNotesPath in the next.
                Field kept = NotesBootstrapWin32.class.getDeclaredField("notesRegPath");
                kept.setAccessible(true);
                kept.set(null, null);
                System.clearProperty("lotus.notes.path");
                System.setProperty("java.library.path", LIBRARY_PATH);
                OS.REGISTRY.clear();
                OS.WINDOWS.clear();
                OS.WINDOWS.put(1L, new OS.Window(0, 800, 600));
                OS.WINDOWS.put(2L, new OS.Window(3, 100, 50));
                OS.WINDOWS.put(3L, new OS.Window(0, 1024, 768));
        }

        /** A folder holding the given files, named with a backslash as the bootstrap joins them. */
        private String folder(String name, String... files) throws Exception {
                // Where the separator is not a backslash, each file becomes one file in the
                // temporary root with the backslash in its name, so no directory is made and
                // folder with no files just returns the same path.
                String folder = new File(temp.getRoot(), name).getPath();
                for (String file : files) {
                        new File(folder + "\\" + file).createNewFile();
                }
                return folder;
        }

        @Test
        public void folderFromTheSettingIsKept() throws Exception {
                System.setProperty("lotus.notes.path", folder("Notes", "nlnotes.exe", "nnoteswc.dll") + "\\");
                assertEquals(folder("Notes") + "\\", bootstrap.getNotesPath());
                assertTrue(bootstrap.isNotesClientInstalled());
                assertTrue(bootstrap.isNotesClientSupportedVersion());
                // A later change to the property is expected to be ignored, because the first
                // folder found is kept.
                System.setProperty("lotus.notes.path", "Other");
                assertEquals(folder("Notes") + "\\", bootstrap.getNotesPath());

                reset();
                // With nlnotes.exe alone, the client counts as installed but not as a supported
                // version; this setting also has no trailing backslash.
                System.setProperty("lotus.notes.path", folder("Old", "nlnotes.exe"));
                assertTrue(bootstrap.isNotesClientInstalled());
                assertFalse(bootstrap.isNotesClientSupportedVersion());
        }

        @Test
        public void folderFromTheRegistryWhenTheSettingHasNone() throws Exception {
                String registered = folder("Registered", "nlnotes.exe", "nnoteswc.dll");
                // Unset, blank, and pointing at a folder without the files: each case is expected
                // to fall back to the registry value with a backslash appended.
                for (String setting : new String[] { null, " ", folder("Empty") }) {
                        reset();
                        if (setting != null) {
                                System.setProperty("lotus.notes.path", setting);
                        }
                        OS.REGISTRY.put("SOFTWARE\\Lotus\\Notes", Map.of("Path", registered));
                        assertEquals(registered + "\\", bootstrap.getNotesPath());
                }
        }

        @Test
        public void folderFromTheLibraryPathWhenTheRegistryHasNone() throws Exception {
                String library = folder("Library", "nlnotes.exe", "nnoteswc.dll");
                // Entries are split on semicolons: the folder without files and the empty entry
                // are passed over, and the first folder holding both files wins over the later
                // one.
                System.setProperty("java.library.path", folder("Empty") + ";;" + library + ";" + folder("Later", "nlnotes.exe", "nnoteswc.dll"));
                assertEquals(library + "\\", bootstrap.getNotesPath());

                reset();
                System.setProperty("lotus.notes.path", " ");
                // With a blank setting, no registry entry and the restored library path, no folder
                // is found and the result is null.
                assertNull(bootstrap.getNotesPath());
        }

        @Test
        public void addToPathPutsTheFolderFirstOnThePath() throws Exception {
                String folder = temp.getRoot().getPath();
                assertEquals(0, bootstrap.addToPath(folder));
                // printenv inherits this process's environment, so the PATH it prints shows
                // whether addToPath changed it.
                Process child = new ProcessBuilder("printenv", "PATH").start();
                String path = new String(child.getInputStream().readAllBytes());
                assertTrue(path, path.startsWith(folder + File.pathSeparator));
        }

        @Test
        public void missingLibraryIsLoggedAndTheClassStillLoads() throws Exception {
                // A separate JVM lets the class load with a library path that holds no native
                // library; stderr, where the log message goes by default, is merged into the
                // output read below.
                Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                                "-Djava.library.path=" + temp.getRoot(), "-cp", System.getProperty("java.class.path"),
                                NotesBootstrapExample.class.getName()).redirectErrorStream(true).start();
                String output = new String(child.getInputStream().readAllBytes());
                assertTrue(output, output.contains(BootstrapWin32Logger.getResourceString("err.missing.library.exception")));
                assertTrue(output, output.contains("installed: true"));
        }

        @Test
        public void windowsAreReparentedMeasuredHiddenAndFocused() {
                assertEquals(3, bootstrap.setParent(2, bootstrap.getControlHandle(new Control(1))));
                assertEquals(1, OS.WINDOWS.get(2L).parent);
                assertEquals(new Point(100, 50), bootstrap.getWindowSize(2));
                assertEquals(new Point(0, 0), bootstrap.getWindowSize(99));
                assertEquals(0, bootstrap.getControlHandle(null));

                // Command 5 is expected to leave the window visible and return false, while 23
                // hides it and returns true.
                assertFalse(bootstrap.showWindow(2, 5));
                assertTrue(OS.WINDOWS.get(2L).visible);
                assertTrue(bootstrap.showWindow(2, 23));
                assertFalse(OS.WINDOWS.get(2L).visible);

                bootstrap.setFocus(1);
                assertEquals(1, bootstrap.setFocus(2));
        }

        @Test
        public void setParentRepositionsTheWindowOnError87() {
                assertEquals(0, bootstrap.setParent(2, 99));
                assertEquals(new Point(0, 0), bootstrap.getWindowSize(2));
                assertEquals(3, OS.WINDOWS.get(2L).parent);
        }

        @Test
        public void reportsTheWindowsVersionAndServesRequests() {
                assertEquals(OS.WIN32_VERSION, bootstrap.getOSVersion());
                assertTrue(bootstrap.canNotesProcessRequest());
        }
}
