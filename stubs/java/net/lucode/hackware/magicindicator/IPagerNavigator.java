// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator): what a MagicIndicator shows,
// told of the pager's scrolling and selection.
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
