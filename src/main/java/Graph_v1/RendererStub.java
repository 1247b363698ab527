package Graph_v1;

/** Empty placeholder class. */
public class RendererStub {
}
