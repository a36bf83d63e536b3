/*
 * Builds a Page for a 1-based page number from a PageSource, using a PageWindowCalculator for the
 * window's start, size and neighbour flags.
 */
package app.common.paging.source.factory;

import app.common.paging.source.PageSource;
import app.common.paging.PageView;
import app.common.paging.PageException;
import app.common.paging.Page;

public class PageFactory {
    public static Page create(PageSource source, int pageNumber) {
        // Zero or negative numbers are rejected here, outside the try, so callers get a plain
        // IllegalArgumentException rather than a PageException.
        if (pageNumber < 1) {
            throw new IllegalArgumentException(app.common.paging.i18n.Messages.get("the.page.number.must.be.gt.eq.1"));
        }
        try {
            PageWindowCalculator factory = new PageWindowCalculator(source);
            factory.prepare();
            PageWindowCalculator.PageWindow window = factory.window(pageNumber);
            return new PageView(window.start,
                    window.size,
                    window.hasPrevious(true),
                    factory.hasNext(true));
        } catch (Exception e) {
            // Any exception from the calculator or the PageView constructor reaches callers as a
            // PageException.
            throw new PageException(e);
        }
    }
}
