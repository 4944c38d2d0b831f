// Stand-in for the remote config client's settings, under the names that ConfigManager calls: the
// builder b_2, its d(seconds) takes the minimum fetch interval and c() builds. The stand-in's client
// reads its source on every fetch, so the interval is taken and not kept.
package e1;

public class m_2 {
    public static class b_2 {
        public b_2 d(long minimumFetchIntervalInSeconds) {
            return this;
        }

        public m_2 c() {
            return new m_2();
        }
    }
}
