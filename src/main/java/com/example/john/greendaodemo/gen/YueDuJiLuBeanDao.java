/*
 * Maps YueDuJiLuBean to the YUE_DU_JI_LU_BEAN table for greenDAO's AbstractDao, which calls these
 * methods: bindValues writes a bean into an insert or update statement, readEntity and readKey
 * rebuild it from a cursor row, and updateKeyAfterInsert stores the new row id. They all share one
 * column order, so the Properties ordinals, the createTable columns, the bind indexes (ordinal
 * plus one) and the cursor offsets must change together.
 */
package com.example.john.greendaodemo.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.notebook.a007_30.bean.YueDuJiLuBean;

/** 
 * DAO for table "YUE_DU_JI_LU_BEAN".
*/
public class YueDuJiLuBeanDao extends AbstractDao<YueDuJiLuBean, Long> {

    public static final String TABLENAME = "YUE_DU_JI_LU_BEAN";

    /**
     * Properties of entity YueDuJiLuBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only Id has it, and its column is named _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Leibieid = new Property(1, String.class, "leibieid", false, "LEIBIEID");
        public final static Property LeibieName = new Property(2, String.class, "leibieName", false, "LEIBIE_NAME");
        public final static Property ReadPage = new Property(3, int.class, "readPage", false, "READ_PAGE");
        public final static Property PageIndex = new Property(4, int.class, "pageIndex", false, "PAGE_INDEX");
    }


    public YueDuJiLuBeanDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists, so it suits
        // only a database's first creation, as in YueDuHistryDaoUtils.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YUE_DU_JI_LU_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"LEIBIEID\" TEXT," + // 1: leibieid
                "\"LEIBIE_NAME\" TEXT," + // 2: leibieName
                "\"READ_PAGE\" INTEGER NOT NULL ," + // 3: readPage
                "\"PAGE_INDEX\" INTEGER NOT NULL );"); // 4: pageIndex
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YueDuJiLuBean entity) {
        // The statement is reused, so earlier bindings are cleared before the five values go in at
        // indexes 1 to 5.
        stmt.clearBindings();
        // The id is always bound, so the row key is the bean's own id rather than one SQLite
        // picks, and inserting a second bean with the same id breaks the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getLeibieid());
        stmt.bindString(3, entity.getLeibieName());
        stmt.bindLong(4, entity.getReadPage());
        stmt.bindLong(5, entity.getPageIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YueDuJiLuBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getLeibieid());
        stmt.bindString(3, entity.getLeibieName());
        stmt.bindLong(4, entity.getReadPage());
        stmt.bindLong(5, entity.getPageIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; the key is that first
        // column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public YueDuJiLuBean readEntity(Cursor cursor, int offset) {
        YueDuJiLuBean entity = new YueDuJiLuBean( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // leibieid
            cursor.getString(offset + 2), // leibieName
            cursor.getInt(offset + 3), // readPage
            cursor.getInt(offset + 4) // pageIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YueDuJiLuBean entity, int offset) {
        // Refills an existing bean in place, reading the same offsets as the constructor version
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setLeibieid(cursor.getString(offset + 1));
        entity.setLeibieName(cursor.getString(offset + 2));
        entity.setReadPage(cursor.getInt(offset + 3));
        entity.setPageIndex(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YueDuJiLuBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's rowid is the key itself, so this equals the
        // id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YueDuJiLuBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YueDuJiLuBean entity) {
        // A primitive long id has no unset value to test, so the question is refused.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
