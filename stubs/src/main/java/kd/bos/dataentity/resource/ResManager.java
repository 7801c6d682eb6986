// Stands in for the platform's resource manager: no translations here, so the given text is returned.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object[] args) {
        return text;
    }
}
