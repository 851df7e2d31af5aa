#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the AARs that maven-dependency-plugin copied into target/aar/{main,test}, puts their
classes on the class path (target/classes, target/test-classes), compiles the app's resources
and the AARs' resources with Debian's aapt v1 into R.java and a resource apk, and writes the
test_config.properties through which Robolectric finds the manifest and that apk.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes(jar_bytes_or_path, dest):
    with zipfile.ZipFile(jar_bytes_or_path) as jar:
        for name in jar.namelist():
            if not name.startswith('META-INF/') and not name.endswith('/'):
                jar.extract(name, dest)


def unpack_aars(aar_dir, unpack_dir, classes_dir):
    unpacked = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        dest = os.path.join(unpack_dir, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                unpack_classes(jar, classes_dir)
        unpacked.append(dest)
    return unpacked


def aapt1_values(res_dir):
    """Rewrites the two aapt2-only forms that aapt v1 refuses."""
    for path in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
        fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', fixed)
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.join(base, 'target')
    main_dir = os.path.join(base, 'src', 'main')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    aars = unpack_aars(os.path.join(target, 'aar', 'main'), os.path.join(target, 'aar-unpacked'), classes)
    unpack_aars(os.path.join(target, 'aar', 'test'), os.path.join(target, 'aar-unpacked-test'), test_classes)

    res_args, packages = ['-S', os.path.join(main_dir, 'res')], []
    for dest in aars:
        res = os.path.join(dest, 'res')
        if not os.path.isdir(res):
            continue
        aapt1_values(res)
        res_args += ['-S', res]
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

    r_dir = os.path.join(target, 'generated-sources', 'r')
    apk = os.path.join(target, 'resources.ap_')
    manifest = os.path.join(main_dir, 'AndroidManifest.xml')
    os.makedirs(r_dir, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest] + res_args
                   + ['-A', os.path.join(main_dir, 'assets'), '-I', FRAMEWORK,
                      '--extra-packages', ':'.join(packages), '-J', r_dir, '-F', apk], check=True)

    with open(manifest, encoding='utf-8') as f:
        app_package = re.search(r'package="([^"]+)"', f.read()).group(1)
    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, app_package))


if __name__ == '__main__':
    main()
