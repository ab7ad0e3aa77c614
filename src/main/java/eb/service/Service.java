package eb.service;

/**
 * 远程服务接口的标记接口: 每个通过 ClientFactory.createService 调用的服务接口都继承它.
 */
public interface Service {
}
