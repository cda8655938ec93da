/*
 * Stand-in for Windows: SWT's win32 RECT, which needs Windows to load. Test and example classpath only.
 */
package org.eclipse.swt.internal.win32;

public class RECT {
        public int left;
        public int top;
        public int right;
        public int bottom;
}
