package app.util;

public interface PageListener {

    void onPageStart();

    void onPageEnd();
}
