/*
 * Stand-in for Windows: SWT's win32 TCHAR, which needs Windows to load. Test and example classpath only.
 */
package org.eclipse.swt.internal.win32;

public class TCHAR {
        public char[] chars;

        public TCHAR(int codePage, int length) {
                chars = new char[length];
        }

        public TCHAR(int codePage, String string, boolean terminate) {
                chars = (terminate ? string + '\0' : string).toCharArray();
        }

        public String toString() {
                return new String(chars);
        }
}
