// Stand-in for the Yandex Mobile Ads SDK's internal object, passed as given.
package yads;

public class w6 {
}
