/*
 * Stand-in for Windows itself, in place of SWT's win32 OS, which needs Windows to load: its registry
 * and its windows are tables that the caller fills. Test and example classpath only.
 */
package org.eclipse.swt.internal.win32;

import java.util.HashMap;
import java.util.Map;

public class OS {

        public static final int HKEY_LOCAL_MACHINE = 0x80000002;
        public static final int KEY_READ = 0x20019;
        public static final int HWND_BOTTOM = 1;
        public static final int SWP_NOACTIVATE = 0x10;
        public static final int SW_HIDE = 0;
        public static final int WIN32_VERSION;

        /** String values under keys of HKEY_LOCAL_MACHINE: key, then value name. */
        public static final Map<String, Map<String, String>> REGISTRY = new HashMap<>();
        /** The windows, by handle. */
        public static final Map<Long, Window> WINDOWS = new HashMap<>();

        private static final Map<Long, String> openKeys = new HashMap<>();
        private static long lastKey;
        private static long focus;
        private static int lastError;

        static {
                String[] version = System.getProperty("os.version").split("\\D+");
                WIN32_VERSION = (Integer.parseInt(version[0]) << 16) + Integer.parseInt(version[1]);
        }

        /** A window: its parent, its rectangle on the screen and whether it is visible. */
        public static class Window extends RECT {
                public long parent;
                public boolean visible = true;

                public Window(long parent, int width, int height) {
                        this.parent = parent;
                        right = width;
                        bottom = height;
                }
        }

        private static String text(TCHAR tchar) {
                return tchar.toString().replace("\0", "");
        }

        /** The window of a handle, or null with ERROR_INVALID_WINDOW_HANDLE. */
        private static Window window(long hWnd) {
                Window window = WINDOWS.get(hWnd);
                lastError = window == null ? 1400 : 0;
                return window;
        }

        public static final int RegOpenKeyEx(long hKey, TCHAR lpSubKey, int ulOptions, int samDesired, long[] phkResult) {
                String key = text(lpSubKey);
                // Only keys under HKEY_LOCAL_MACHINE open here, and ulOptions and samDesired are
                // ignored, whereas Windows also opens keys under the other root keys.
                if (hKey != HKEY_LOCAL_MACHINE || !REGISTRY.containsKey(key)) return 2; // ERROR_FILE_NOT_FOUND
                phkResult[0] = ++lastKey;
                openKeys.put(phkResult[0], key);
                return 0;
        }

        public static final int RegQueryValueEx(long hKey, TCHAR lpValueName, long lpReserved, int[] lpType, TCHAR lpData, int[] lpcbData) {
                String value = REGISTRY.getOrDefault(openKeys.get(hKey), Map.of()).get(text(lpValueName));
                if (value == null) return 2; // ERROR_FILE_NOT_FOUND
                int bytes = (value.length() + 1) * 2;
                // This stub leaves lpcbData unchanged when the buffer is too small, whereas
                // Windows stores the needed size there along with ERROR_MORE_DATA.
                if (bytes > lpcbData[0]) return 234; // ERROR_MORE_DATA
                value.getChars(0, value.length(), lpData.chars, 0);
                lpData.chars[value.length()] = 0;
                lpcbData[0] = bytes;
                return 0;
        }

        public static final int RegCloseKey(long hKey) {
                openKeys.remove(hKey);
                return 0;
        }

        public static final long SetParent(long hWndChild, long hWndNewParent) {
                Window child = window(hWndChild);
                if (child == null || (hWndNewParent != 0 && window(hWndNewParent) == null)) {
                        lastError = 87; // ERROR_INVALID_PARAMETER
                        return 0;
                }
                long previous = child.parent;
                child.parent = hWndNewParent;
                return previous;
        }

        /**
         * hWndInsertAfter and uFlags are ignored here, so the position and size are always
         * applied, whereas Windows honours flags such as SWP_NOSIZE and the z-order argument.
         */
        public static final boolean SetWindowPos(long hWnd, long hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags) {
                Window window = window(hWnd);
                if (window == null) return false;
                window.left = X;
                window.top = Y;
                window.right = X + cx;
                window.bottom = Y + cy;
                return true;
        }

        public static final boolean GetWindowRect(long hWnd, RECT lpRect) {
                Window window = window(hWnd);
                if (window == null) return false;
                lpRect.left = window.left;
                lpRect.top = window.top;
                lpRect.right = window.right;
                lpRect.bottom = window.bottom;
                return true;
        }

        public static final boolean ShowWindow(long hWnd, int nCmdShow) {
                Window window = window(hWnd);
                boolean wasVisible = window != null && window.visible;
                if (window != null) window.visible = nCmdShow != SW_HIDE;
                return wasVisible;
        }

        public static final long SetFocus(long hWnd) {
                if (window(hWnd) == null) return 0;
                long previous = focus;
                focus = hWnd;
                return previous;
        }

        public static final int GetLastError() {
                return lastError;
        }
}
