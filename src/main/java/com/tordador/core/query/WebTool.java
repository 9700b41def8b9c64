/*
 * Computes the first and last page numbers of a pager window of viewpagecount links around the
 * current page. The window is shifted, then clamped, so it stays between 1 and totalpage.
 */
package com.tordador.core.query;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WebTool implements Serializable {

    /**
     * 生成页标
     * 
     * @param viewpagecount
     *            页标个数
     * @param currenPage
     *            当前页码
     * @param totalpage
     *            总页数
     */
    public static PageIndex getPageIndex(long viewpagecount, int currenPage, long totalpage) {
        // With an even count, the window holds one more page after the current page than before
        // it. Ten links at page 19 of 20 give 15..24, clamped to 11..20; at page 3 they give
        // -1..8, widened to 1..10.
        long startpage = currenPage - ((viewpagecount % 2 == 0) ? (viewpagecount / 2 - 1) : (viewpagecount / 2)); // 开始页
        long endpage = currenPage + viewpagecount / 2; // 结束页
        // 如果页标小于1
        if (startpage < 1) {
            startpage = 1;
            if (totalpage >= viewpagecount) { // 如果总页数不小于可显示的页数
                endpage = viewpagecount; // 结束页数等于可显示的页数
            } else {
                endpage = totalpage; // 否则即为总页数
            }
        }
        // 如果页标大于总页数
        if (endpage > totalpage) {
            endpage = totalpage;
            if ((endpage - viewpagecount) > 0) { // 如果结束页数减去可显示页数大于0，那么开始页数即为结束页数减去可显示页数再加1
                startpage = endpage - viewpagecount + 1;
            } else { // 否则为1
                startpage = 1;
            }
        }
        return new PageIndex(startpage, endpage);
    }
}
