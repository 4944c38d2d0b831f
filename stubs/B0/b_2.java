// Stand-in for the in-app review's info, under the name that ReviewListener uses: it only passes
// from the review manager's request to its flow.
package B0;

public class b_2 {
}
