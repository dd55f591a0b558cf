package com.ralvalor.servicebus.http.cache;

import android.support.annotation.Nullable;

/**
 * 缓存
 */
public interface Cache<K, V> {
    /**
     * Capacity size for implementations that are given no size of their own.
     */
    public static final int DEFAULT_CACHE_SIZE = 100;

    /**
     * @return 返回缓存实际容量
     */
    public int size();

    /**
     * @return 缓存的最大容量
     */
    public int getMaxSize();

    /**
     * 获取key在缓存内的对应的value
     * @param key
     * @return 当key不存在于缓存中时返回null
     */
    @Nullable
    public V get(K key);

    /**
     * 缓存key和value对
     * @param key
     * @param value
     * @return 返回先前与key关联的值，未关联同样返回null
     */
    @Nullable
    public V put(K key, V value);

    /**
     * 移除缓存的key，同时移除对应的value
     * @param key
     * @return 返回先前与key绑定的value值
     */
    @Nullable
    public V remove(K key);

    /**
     * @param key
     * @return 是否已缓存了key
     */
    public boolean containsKey(K key);

    /**
     * 清除所有缓存数据
     */
    public void clear();

}
