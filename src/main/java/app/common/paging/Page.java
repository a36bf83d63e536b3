/*
 * Read-only position of one page that paged lists query; PageView implements it.
 */
package app.common.paging;

/** One page of a paged source: where it starts, how many items it holds, and its neighbours. */
public interface Page {
    int getStart();

    int getSize();

    boolean hasPrevious();

    boolean hasNext();
}
