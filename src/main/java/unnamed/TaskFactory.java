/*
 * Given a host key and its callback, returns the task object to keep for that key.
 */
package unnamed;

// Makes the task a host-bound DeviceInfoCollector keeps for a host key.
public interface TaskFactory {
    Object create(String key, TaskCallback callback);
}
