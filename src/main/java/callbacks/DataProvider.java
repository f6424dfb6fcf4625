package callbacks;

import b1.mobile.dao.interfaces.IDataAccessListener;

public interface DataProvider {
    // возвращает загруженные данные
    Object getData();

    // загружает данные
    void loadData(IDataAccessListener listener);

    boolean isDataLoaded();
}
