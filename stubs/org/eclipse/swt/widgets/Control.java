/*
 * Stand-in for Windows: SWT's Control, which cannot be made without Windows. Test and example classpath only.
 */
package org.eclipse.swt.widgets;

public class Control {
        public long handle;

        public Control(long handle) {
                this.handle = handle;
        }
}
