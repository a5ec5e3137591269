// Stand-in for an unknown library's callback interface (short name kept by the code); it has no members.
package b.f.a.a_2;

public interface a_3 {
}
