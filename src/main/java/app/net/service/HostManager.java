/*
 * Keeps, per integer index, a HostHolder with an ordered set of base URLs and a queue whose head
 * is the host in use. Callers read the head with getCurrentHost and call rotateHost after a
 * failure to move that host to the back, so hosts are tried in turn. An index with no holder in
 * holders gets one on first lookup, holding only the default base URL from EnvironmentHostBean.
 */
package app.net.service;

import android.util.SparseArray;

import com.fendadex.obberen.pad.bean.EnvironmentHostBean;

import app.log2.DtLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 主机热备管理
 */
public class HostManager {

    /**
     * 服务持有者
     */
    public static class HostHolder {

        //操作host也拷贝一份
        public final Map<String, Boolean> hostMap;
        public final int index;
        public volatile LinkedList<String/*URL地址*/> hostQueue;

        public HostHolder(int index, List<String> hosts) {
            this.index = index;
            // LinkedHashMap keeps insertion order and drops repeated URLs, so the queue starts in
            // list order with each host once.
            this.hostMap = new LinkedHashMap<>();
            // Null or empty input leaves the map empty; the queue is then empty and getCurrentHost
            // returns null.
            if (hosts == null || hosts.size() == 0) {
                DtLog.error("HostManager#HostHolder#buildMap 异常");
            } else {
                for (String host : hosts) {
                    hostMap.put(host, Boolean.TRUE);
                }
            }
        }

        /**
         * 按顺序轮换的主机队列
         */
        public LinkedList<String> getHosts() {
            // Lazily copies the map keys with double-checked locking; volatile on hostQueue makes
            // the built list visible to other threads. Later changes to hostMap do not reach an
            // already built queue.
            if (hostQueue == null) {
                synchronized (this) {
                    if (hostQueue == null) {
                        hostQueue = new LinkedList(hostMap.keySet());
                    }
                }

            }
            return hostQueue;
        }

        public Map<String, Boolean> getHostMap() {
            return hostMap;
        }


        public void rotateHost(String currentHost) {
            synchronized (this) {
                LinkedList<String> hostQueue = getHosts();
                // Rotates only when the reported host is still at the head, so several callers
                // reporting the same failure move it back once. E.g. [a, b, c] with rotateHost(a)
                // becomes [b, c, a]; a second rotateHost(a) leaves it unchanged.
                String value = hostQueue.peek();
                if (currentHost.equals(value)) {
                    value = hostQueue.removeFirst();
                    hostQueue.addLast(value);
                    DtLog.verbose("peek2LastResult:" + hostQueue.toString());
                }
            }
        }

        public String getCurrentHost() {
            synchronized (this) {
                LinkedList<String> hostQueue = getHosts();
                return hostQueue.peek();
            }

        }
    }

    /**
     * Holders keyed by host index, filled lazily by getHostHolder.
     */
    public final SparseArray<HostHolder> holders = new SparseArray<>();

    public static class HostManagerHolder {
        /**
         * Created when HostManagerHolder is first loaded; the public constructor still allows
         * separate instances outside this one.
         */
        public static HostManager instance = new HostManager();

        public static HostManager getInstance() {
            return instance;
        }
    }

    public static HostManager getInstance() {
        return HostManagerHolder.getInstance();
    }

    public HostManager() {

    }

    /**
     *  获取 HostHolder
     */
    public HostHolder getHostHolder(int hostIndex) {
        HostHolder holder = holders.get(hostIndex);
        if (holder == null) {
            DtLog.warn("使用默认url:" + hostIndex);
            List<String> hosts = new ArrayList<>();
            // With a single URL the fallback holder has nothing to rotate to, and
            // RetryingServiceProxy gives it a retry budget of one.
            hosts.add(EnvironmentHostBean.getBaseUrl());
            // The fallback is stored and created under the requested index, so a later lookup of
            // that same index finds it.
            holder = new HostHolder(hostIndex,hosts);
            holders.put(hostIndex,holder);
        }
        return holder;
    }
}
