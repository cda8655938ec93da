package com.ibm.workplace.noteswc.win32;

import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 *
 * Gives the logger of this package and the texts of its message bundle.
 */
public class BootstrapWin32Logger{

        private static final String PACKAGE_NAME = BootstrapWin32Logger.class.getPackage().getName();
        private static final ResourceBundle _bundle = ResourceBundle.getBundle(PACKAGE_NAME + ".messages");

        /** Returns the logger of this package.
         */
        public static Logger get(){
                return Logger.getLogger(PACKAGE_NAME);
        }

        /** Returns the text of the message bundle for the given key.
         */
        public static String getResourceString(String key){
                return _bundle.getString(key);
        }

}
