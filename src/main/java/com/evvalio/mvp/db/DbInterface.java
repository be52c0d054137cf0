package com.evvalio.mvp.db;

import io.reactivex.Observable;

import java.util.List;

/**
 * Storage contract for DbBeanInterface elements, where the Class argument fixes the element type T
 * being queried or deleted. Synchronous methods return an int or the results directly. Asy methods
 * return void or an RxJava Observable, so the void variants report no count or failure to the
 * caller.
 */
public interface DbInterface {

    /**
     * @param bean
     *      db's element which implements DbBeanInterface
     * @param <T>
     *      db's element generic
     *
     * save to db one element of db's element type
     *
     */
    <T extends DbBeanInterface> int insert(T bean);
    <T extends DbBeanInterface> void insertAsy(T bean);
    /**
     *
     * @param beans
     *      db's element list which implements DbBeanInterface
     * @param <T>
     *      db's element generic
     *
     * save to db a list of elements of db's element type
     */

    <T extends DbBeanInterface> int insert(List<T> beans);
    <T extends DbBeanInterface> void insertAsy(List<T> beans);
    /**
     * @param domain
     *      db's element's class type
     * @param type
     *      db's element's public Type
     * @return
     *      db's elements of the given type
     */
    <T extends DbBeanInterface> List<T> queryByType(String type,Class<T> domain);
    <T extends DbBeanInterface> List<T> queryByType(String type,Class<T> domain,long limitNum);
    <T extends DbBeanInterface> Observable<List<T>> queryByTypeAsy(String type,Class<T> domain,long limitNum);
    /**
     * @param domain
     *      db's element's class type
     * @param id
     *      db's element's public id
     * @return
     *      return db's element by id
     */
    <T extends DbBeanInterface> T queryById(String id,Class<T> domain);
    <T extends DbBeanInterface> T queryById(String id,Class<T> domain,long limitNum);
    <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id,Class<T> domain);
    <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id,Class<T> domain,long limitNum);
    /**
     * @param id
     *      db's element's public id
     * @param domain
     *      db's element's class type
     */
    <T extends DbBeanInterface> int deleteById(String id,Class<T> domain);
    /**
     * @param type
     *      db's element's public Type
     * @param domain
     *      db's element's class type
     */
    <T extends DbBeanInterface> int deleteByType(String type,Class<T> domain);
    <T extends DbBeanInterface> void deleteByTypeAsy(String type,Class<T> domain);
    /**
     * clear this db
     */
    void clearTable();
    /**
     * Asynchronous counterpart of clearTable; because it returns void, the caller gets no signal
     * of when it completes or whether it succeeded.
     */
    void clearTableAsy();

    <T extends DbBeanInterface> int insertCollection(T element);
}
