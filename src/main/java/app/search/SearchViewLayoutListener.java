/*
 * Resizes and repositions a SearchView's suggestion dropdown whenever a watched view's layout
 * changes. The dropdown is lined up with the view in field x. That view's width, the left padding
 * of the view in r, the dropdown background's padding and an optional icon offset combine into the
 * dropdown's horizontal offset and width.
 */
package app.search;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.dradazo.bear.R;

import app.widget.LayoutDirectionUtils;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public SearchViewLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                throw null;
            default:
                SearchView searchView = (SearchView) target;
                AutoCompleteTextView completeTextView = searchView.p;
                View searchBar = searchView.x;

                // Nothing is adjusted until the view has a width greater than 1.
                if (searchBar.getWidth() <= 1) return;

                Resources res = searchView.getContext().getResources();
                int searchPadding = searchView.r.getPaddingLeft();
                Rect dropDownPadding = new Rect();
                boolean isLayoutRtl = LayoutDirectionUtils.isLayoutRtl(searchView);
                int offset, width;
                if (searchView.M) {
                    int iconSize = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                    // When M is true the offset adds the icon width and the text left padding for
                    // dropdown items, both taken from resources.
                    offset = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + iconSize;
                } else {
                    offset = 0;
                }
                completeTextView.getDropDownBackground().getPadding(dropDownPadding);

                int completeTextViewOffset;
                if (isLayoutRtl) {
                    completeTextViewOffset = -dropDownPadding.left;
                } else {
                    // In a left-to-right layout with search padding 8, background left padding 16
                    // and no icon, the offset is 8 - 16 = -8.
                    completeTextViewOffset = searchPadding - (dropDownPadding.left + offset);
                }
                completeTextView.setDropDownHorizontalOffset(completeTextViewOffset);
                // Continuing that example with a 600px bar and background right padding 16, the
                // width is 600 + 16 + 16 + 0 - 8 = 624.
                width = searchBar.getWidth() + dropDownPadding.left + dropDownPadding.right + offset - searchPadding;
                completeTextView.setDropDownWidth(width);
        }
    }
}
