/*
 * Collects strings in a serializable list that it owns and that starts empty; addItem appends, and
 * duplicates and null are accepted.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemList implements Serializable {

	private List<String> items = new ArrayList<String>();

    public void addItem(String item) {
        items.add(item);
    }
}
