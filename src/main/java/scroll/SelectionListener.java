package scroll;

/**
 * Receives taps on a list row: onSelect when the list is selectable, onExpand otherwise.
 */
public interface SelectionListener
{

    void onSelect ( );

    void onExpand ( );

}
