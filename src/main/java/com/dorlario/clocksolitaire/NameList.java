/*
 * Holds a list of strings that callers fill and read through getItems, which returns the field
 * itself.
 */
package com.dorlario.clocksolitaire;

import java.util.ArrayList;

public class NameList {

	        ArrayList<String> items;

	        public NameList() {
	            items = new ArrayList<String>();

	        }

	        /**
	         * @return the items
	         */
	        public ArrayList<String> getItems() {
	            return items;
	        }
}
