/*
 * Callback asking the implementer to move the pager to another item.
 */
package scroll;

public interface PagerListener
{

    void changePagerItem ( );

}
